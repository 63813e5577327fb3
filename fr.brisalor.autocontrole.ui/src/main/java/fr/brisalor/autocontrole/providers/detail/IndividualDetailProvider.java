/*
 * The detail text of a row of the individual view: id, name, value, line and usage of a field
 * (or id, name and line of a block), then the text of the selected anomaly when there is one.
 */
package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.ui.providers.MessageIndividualTreeObject;
import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageElement;
import fr.brisalor.saturne.validator.message.api.IMessageField;

/**
 * Unwraps the row's message element and reads its norm description. Field usages are turned into
 * French labels by NormeDetailProvider.usageLabel. The anomaly text comes from the caller and is
 * added last, only when it is non-empty. Rows that are not MessageIndividualTreeObject give "",
 * and so do elements that are neither a field nor a block described by a Block.
 */
public class IndividualDetailProvider {

    public String getText(final Object object, final String anomalie) {
        if (!(object instanceof MessageIndividualTreeObject)) {
            return "";
        }
        final MessageIndividualTreeObject row = (MessageIndividualTreeObject) object;
        final IMessageElement element = row.getElement();
        final StringBuilder text = new StringBuilder();
        if (element instanceof IMessageField) {
            final IMessageField<?> messageField = (IMessageField<?>) element;
            final Field field = (Field) messageField.getStandardFieldDescription();
            // When the row has a declaration, that declaration supplies the usage of this field.
            // Without one, the field's own usage from the norm is used.
            final String usage = row.getDeclaration() == null ? field.getUsage() : row.getDeclaration().getUsage(field);
            text.append("Identifiant : ").append(field.getFullQualifiedId()).append('\n');
            text.append("Nom : ").append(field.getName()).append('\n');
            // StringBuilder.append(Object) writes a null value as "null".
            text.append("Valeur : ").append(messageField.getValue()).append('\n');
            text.append("Ligne : ").append(messageField.getLineNumber()).append('\n');
            // This line ends without a newline, because the optional anomaly line starts with its
            // own.
            text.append("Usage : ").append(NormeDetailProvider.usageLabel(usage));
        } else if (element instanceof IMessageBlock
                && ((IMessageBlock) element).getStandardBlockDescription() instanceof Block) {
            final Block block = (Block) ((IMessageBlock) element).getStandardBlockDescription();
            text.append("Identifiant : ").append(block.getFullQualifiedId()).append('\n');
            text.append("Nom : ").append(block.getName()).append('\n');
            text.append("Ligne : ").append(element.getLineNumber());
        } else {
            // Other element kinds return "" even when an anomaly text was passed.
            return "";
        }
        // A null or empty anomaly text adds nothing. E.g. "X" appends a final line "Anomalie : X".
        if (anomalie != null && !anomalie.isEmpty()) {
            text.append("\nAnomalie : ").append(anomalie);
        }
        return text.toString();
    }
}
