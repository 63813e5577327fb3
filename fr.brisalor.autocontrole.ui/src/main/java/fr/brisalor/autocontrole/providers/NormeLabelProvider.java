/*
 * Column texts of a message element (field or block occurrence): column 0 "<full id> <name>",
 * column 1 the value of a field ("" for a block).
 */
package fr.brisalor.autocontrole.providers;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageField;

/**
 * Reads the id and name from the norm description attached to the message element, and the value
 * from the element itself. Any other object, or any other column, gives an empty string.
 */
public class NormeLabelProvider {

    public String getText(final Object element, final int columnIndex) {
        if (element instanceof IMessageField) {
            final IMessageField<?> field = (IMessageField<?>) element;
            final Field description = (Field) field.getStandardFieldDescription();
            if (columnIndex == 0) {
                // E.g. id "A.B" and name "Nom" give "A.B Nom".
                return description.getFullQualifiedId() + " " + description.getName();
            }
            if (columnIndex == 1) {
                // A null value gives "" instead of the "null" that String.valueOf would produce.
                return field.getValue() == null ? "" : String.valueOf(field.getValue());
            }
        } else if (element instanceof IMessageBlock && columnIndex == 0) {
            final Block description = (Block) ((IMessageBlock) element).getStandardBlockDescription();
            // A block occurrence without a description gets no text.
            if (description != null) {
                return description.getFullQualifiedId() + " " + description.getName();
            }
        }
        // Reached for other objects, for field columns past 1, for column 1 of a block, and for a
        // block with no description.
        return "";
    }
}
