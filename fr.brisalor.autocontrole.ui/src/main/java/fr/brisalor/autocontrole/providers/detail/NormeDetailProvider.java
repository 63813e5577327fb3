/*
 * The detail text of a row of the norm view: id, name, then usage and format of a field (usage
 * refined by the row's declaration) or the occurrence bounds of a block.
 */
package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.editor.MessageTreeObject;

public class NormeDetailProvider {

    public String getText(final Object object) {
        if (!(object instanceof MessageTreeObject)) {
            return "";
        }
        final MessageTreeObject row = (MessageTreeObject) object;
        if (row.getElement() instanceof Field) {
            final Field field = (Field) row.getElement();
            final String usage = row.getDeclaration() == null ? field.getUsage() : row.getDeclaration().getUsage(field);
            return "Identifiant : " + field.getFullQualifiedId() + "\nNom : " + field.getName() + "\nUsage : "
                    + usageLabel(usage) + "\nFormat : " + (field.getFormat() == null ? "" : field.getFormat());
        }
        if (row.getElement() instanceof Block) {
            final Block block = (Block) row.getElement();
            return "Identifiant : " + block.getFullQualifiedId() + "\nNom : " + block.getName() + "\nOccurrences : "
                    + block.getMin() + ".." + (block.getMax() < 0 ? "n" : String.valueOf(block.getMax()));
        }
        return "";
    }

    /**
     * @return the French label of a usage, e.g. MANDATORY gives Obligatoire
     */
    static String usageLabel(final String usage) {
        if ("MANDATORY".equals(usage)) {
            return "Obligatoire";
        }
        if ("RECOMMENDED".equals(usage)) {
            return "Recommandée";
        }
        if ("OPTIONAL".equals(usage)) {
            return "Facultative";
        }
        if ("FORBIDDEN".equals(usage)) {
            return "Interdite";
        }
        return usage == null ? "" : usage;
    }
}
