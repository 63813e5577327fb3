/*
 * An occurrence of a block in a message file (or the root, the message itself): its field lines
 * and the occurrences of its sub-blocks, grouped by sub-block.
 */
package fr.brisalor.saturne.validator.message;

import fr.brisalor.saturne.api.model.access.BlockDescription;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class MessageBlock implements IMessageBlock {

    private final IMessageBlock parent;
    private final BlockDescription description;
    private final BigInteger lineNumber;
    private final List<IMessageField<?>> fields = new ArrayList<>();
    private final List<List<IMessageBlock>> children = new ArrayList<>();

    /**
     * @param parent the holding occurrence, null for the root
     * @param description the block of the norm, null for the root
     * @param lineNumber the first line of the occurrence
     */
    public MessageBlock(final IMessageBlock parent, final BlockDescription description, final BigInteger lineNumber) {
        this.parent = parent;
        this.description = description;
        this.lineNumber = lineNumber;
    }

    @Override
    public IMessageBlock getParent() {
        return parent;
    }

    @Override
    public BigInteger getLineNumber() {
        return lineNumber;
    }

    @Override
    public BlockDescription getStandardBlockDescription() {
        return description;
    }

    @Override
    public List<IMessageField<?>> getFields() {
        return fields;
    }

    @Override
    public List<List<IMessageBlock>> getChildren() {
        return children;
    }

    /**
     * @return the occurrences of that sub-block (empty when none)
     */
    public List<IMessageBlock> getOccurrences(final BlockDescription block) {
        final List<IMessageBlock> group = group(block);
        return group == null ? new ArrayList<>() : group;
    }

    void addChild(final MessageBlock child) {
        List<IMessageBlock> group = group(child.getStandardBlockDescription());
        if (group == null) {
            group = new ArrayList<>();
            children.add(group);
        }
        group.add(child);
    }

    /**
     * @return the occurrences of that sub-block, null when none
     */
    private List<IMessageBlock> group(final BlockDescription block) {
        for (final List<IMessageBlock> group : children) {
            if (group.get(0).getStandardBlockDescription() == block) {
                return group;
            }
        }
        return null;
    }
}
