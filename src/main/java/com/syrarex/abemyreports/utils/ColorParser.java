package com.syrarex.abemyreports.utils;

/**
 * Переводит цветовые коды '&' в коды Minecraft ('§').
 */
public final class ColorParser {

    private ColorParser() {
    }

    public static String colorize(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
