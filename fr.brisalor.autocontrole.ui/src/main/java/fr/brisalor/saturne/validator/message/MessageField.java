/*
 * A field line of a message file: its field of the norm, its value and its line, held by a block
 * occurrence.
 */
package fr.brisalor.saturne.validator.message;

import fr.brisalor.saturne.api.model.access.FieldDescription;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import java.math.BigInteger;

/**
 * Immutable holder of one parsed field line that links the line's value and number to its norm
 * field and to the block occurrence the parser placed it in.
 */
public class MessageField implements IMessageField<String> {

    private final IMessageBlock parent;
    private final FieldDescription description;
    private final String value;
    private final BigInteger lineNumber;

    public MessageField(final IMessageBlock parent, final FieldDescription description, final String value,
            final BigInteger lineNumber) {
        // The parser passes the occurrence whose fields list receives this object, so the parent
        // and that list match.
        this.parent = parent;
        this.description = description;
        this.value = value;
        this.lineNumber = lineNumber;
    }

    @Override
    public IMessageBlock getParent() {
        return parent;
    }

    @Override
    public BigInteger getLineNumber() {
        // One-based: the parser stores index plus one, so the first line of the file is 1.
        return lineNumber;
    }

    @Override
    public FieldDescription getStandardFieldDescription() {
        return description;
    }

    @Override
    public String getValue() {
        // The text between the quotes of the line: for B.F,'x' it is x.
        return value;
    }
}
