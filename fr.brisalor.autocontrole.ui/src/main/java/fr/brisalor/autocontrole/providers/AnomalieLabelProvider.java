/*
 * The nine columns of the anomaly table: 0 type (icon only), 1 line, 2 declaration number,
 * 3 individual (first identity value), 4 code, 5 field id, 6 field name, 7 value, 8 message.
 */
package fr.brisalor.autocontrole.providers;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.report.model.Anomaly;

public class AnomalieLabelProvider {

    public String getText(final int columnIndex, final Object element) {
        if (!(element instanceof Anomaly)) {
            return "";
        }
        final Anomaly anomaly = (Anomaly) element;
        switch (columnIndex) {
        case 1:
            return anomaly.getLineNumber() == null ? "" : anomaly.getLineNumber().toString();
        case 2:
            return String.valueOf(anomaly.getDeclarationNumber());
        case 3:
            return new IndividualLabelProvider(anomaly).getText(0);
        case 4:
            return anomaly.getCode();
        case 5:
            return anomaly.getElementId() == null ? "" : anomaly.getElementId();
        case 6:
            return elementName(anomaly);
        case 7:
            return anomaly.getValue() == null ? "" : anomaly.getValue();
        case 8:
            return anomaly.getMessage();
        default:
            return "";
        }
    }

    /**
     * @return the value the table sorts on: column 1 a decimal string, column 2 an Integer, else the text
     */
    public Object getValue(final int columnIndex, final Object element) {
        if (columnIndex == 2 && element instanceof Anomaly) {
            return Integer.valueOf(((Anomaly) element).getDeclarationNumber());
        }
        return getText(columnIndex, element);
    }

    public boolean isBloquant(final Object element) {
        return element instanceof Anomaly && ((Anomaly) element).isBlocking();
    }

    /**
     * @return the field name and the message of the anomaly
     */
    public String getToolTip(final Object element) {
        if (!(element instanceof Anomaly)) {
            return "";
        }
        final String name = elementName((Anomaly) element);
        return name.isEmpty() ? ((Anomaly) element).getMessage() : name + "\n" + ((Anomaly) element).getMessage();
    }

    private static String elementName(final Anomaly anomaly) {
        if (anomaly.getNormElement() instanceof Field) {
            return ((Field) anomaly.getNormElement()).getName();
        }
        if (anomaly.getNormElement() instanceof Block) {
            return ((Block) anomaly.getNormElement()).getName();
        }
        return "";
    }
}
