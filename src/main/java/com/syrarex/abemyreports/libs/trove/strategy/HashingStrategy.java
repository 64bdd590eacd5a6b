package com.syrarex.abemyreports.libs.trove.strategy;

import java.io.Serializable;

/**
 * This interface is the cornerstones to the "strategy" pattern that is utilized
 * in the hashing-based collections.  These interfaces are used to tailor the
 * behavior of the collection classes, without having to resort to creating many
 * duplicate implementations of essentially the same concept.  These interfaces
 * could also be used to allow a policy to be applied to several collection
 * instances at once (externalizing a collection's equality and hashing policy).
 */

public interface HashingStrategy<T> extends Serializable {
    /**
     * Interface fields are implicitly public static final, so implementors inherit this
     * serialVersionUID unless they declare their own. Strategies hold the collection's hashing and
     * equality policy, so objects that equals() treats as equal must get the same
     * computeHashCode().
     */
    long serialVersionUID = 5674097166776615540L;

    /**
     * Computes a hash code for the specified object.  Implementors
     * can use the object's own <tt>hashCode</tt> method, the Java
     * runtime's <tt>identityHashCode</tt>, or a custom scheme.
     *
     * @param object for which the hashcode is to be computed
     * @return the hashCode
     */
    public int computeHashCode(T object);

    /**
     * Compares o1 and o2 for equality.  Strategy implementors may use
     * the objects' own equals() methods, compare object references,
     * or implement some custom scheme.
     *
     * @param o1 an <code>Object</code> value
     * @param o2 an <code>Object</code> value
     * @return true if the objects are equal according to this strategy.
     */
    public boolean equals(T o1, T o2);
}
