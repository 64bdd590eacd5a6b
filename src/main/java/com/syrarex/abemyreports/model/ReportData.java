/*
 * Holds one report as fixed values set once in the constructor: reporter and reported player by
 * name and UUID, and the reason text. It does not override equals or hashCode, so lists holding
 * reports compare them by identity.
 */
package com.syrarex.abemyreports.model;

import java.util.UUID;

/**
 * Одна жалоба: кто пожаловался, на кого и за что.
 */
public class ReportData {

    private final String reporterName;
    private final UUID reporterUUID;
    private final String reportedName;
    private final UUID reportedUUID;
    private final String reason;

    public ReportData(String reporterName, UUID reporterUUID, String reportedName, UUID reportedUUID, String reason) {
        this.reporterName = reporterName;
        this.reporterUUID = reporterUUID;
        this.reportedName = reportedName;
        this.reportedUUID = reportedUUID;
        this.reason = reason;
    }

    public String getReporterName() {
        return reporterName;
    }

    public UUID getReporterUUID() {
        return reporterUUID;
    }

    public String getReportedName() {
        return reportedName;
    }

    public UUID getReportedUUID() {
        return reportedUUID;
    }

    public String getReason() {
        return reason;
    }
}
