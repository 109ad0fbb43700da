/*
 * Holds the chunk edge length, which MasterChunk uses to size its task list.
 */
package com.lorvato.omnichunk.common;

public final class ChunkUtils {

    public static final int CHUNK_SIZE = 16;

    private ChunkUtils() {
        // Hide public constructor
    }

}
