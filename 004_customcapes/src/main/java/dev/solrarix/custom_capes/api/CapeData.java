/*
 * Immutable value for one cape; each with-method returns a copy that changes one field and shares
 * the same texture array.
 */
package dev.solrarix.custom_capes.api;

/**
 * One cape's texture (PNG bytes) and details; name and description are translation keys when
 * translatable.
 */
public record CapeData(byte[] texture, String name, String description, boolean editable, boolean deletable, boolean translatable) {

    public CapeData withName(String name) {
        return new CapeData(texture, name, description, editable, deletable, translatable);
    }

    /**
     * Name and description can each be changed alone; the texture reference and the flags are
     * carried over unchanged.
     */
    public CapeData withDescription(String description) {
        return new CapeData(texture, name, description, editable, deletable, translatable);
    }

}
