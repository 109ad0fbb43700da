package com.lorvato.omnichunk.server;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.math.BlockPos;

/**
 * The chunk-relative positions of blocks placed together, such as both halves of a door; breaking
 * any of them removes them all. Positions keep the order they were added in.
 */
public class MultiBlock {

    private final Set<BlockPos> positions = new LinkedHashSet<>();

    public void addBlockAt(BlockPos blockPos) {
        positions.add(blockPos);
    }

    public boolean contains(BlockPos blockPos) {
        return positions.contains(blockPos);
    }

    public Collection<BlockPos> getPositions() {
        return positions;
    }

}
