/*
 * Access to a norm model: finds its blocks and fields anywhere in the tree by full qualified id.
 */
package fr.brisalor.saturne.api.model.access;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.Standard;

import java.util.List;

public class StandardAccessor {

    private final Standard standard;

    public StandardAccessor(final Standard standard) {
        this.standard = standard;
    }

    public Standard getStandard() {
        return standard;
    }

    /**
     * @return the block with that id, null when unknown
     */
    public Block getBlock(final String fullQualifiedId) {
        return findBlock(standard.getBlocks(), fullQualifiedId);
    }

    /**
     * @return the field with that full qualified id (block id, point, field id), null when unknown
     */
    public Field getField(final String fullQualifiedId) {
        final int point = fullQualifiedId.lastIndexOf('.');
        final Block block = point < 0 ? null : getBlock(fullQualifiedId.substring(0, point));
        if (block != null) {
            for (final Field field : block.getFields()) {
                if (fullQualifiedId.equals(field.getFullQualifiedId())) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Block findBlock(final List<Block> blocks, final String id) {
        for (final Block block : blocks) {
            if (id.equals(block.getFullQualifiedId())) {
                return block;
            }
            final Block found = findBlock(block.getBlocks(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
