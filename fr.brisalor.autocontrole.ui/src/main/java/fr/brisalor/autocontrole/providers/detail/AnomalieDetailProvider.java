/*
 * The detail text of an anomaly in the main view, one "Label : value" line each.
 */
package fr.brisalor.autocontrole.providers.detail;

import fr.brisalor.autocontrole.providers.AnomalieLabelProvider;
import fr.brisalor.saturne.report.model.Anomaly;

/**
 * Builds the text in a StringBuilder. Line, field id, field name and value come from
 * AnomalieLabelProvider's columns 1, 5, 6 and 7, so absent values show as empty. Severity, code,
 * declaration number and message are read from the anomaly directly. Anything that is not an
 * Anomaly gives "".
 */
public class AnomalieDetailProvider {

    private final AnomalieLabelProvider labelProvider = new AnomalieLabelProvider();

    public String getText(final Object object) {
        if (!(object instanceof Anomaly)) {
            return "";
        }
        final Anomaly anomaly = (Anomaly) object;
        final StringBuilder text = new StringBuilder();
        // Blocking anomalies read "Bloquante" and every other anomaly reads "Avertissement".
        text.append("Gravité : ").append(anomaly.isBlocking() ? "Bloquante" : "Avertissement").append('\n');
        text.append("Code : ").append(anomaly.getCode()).append('\n');
        text.append("Ligne : ").append(labelProvider.getText(1, anomaly)).append('\n');
        text.append("Déclaration : ").append(anomaly.getDeclarationNumber()).append('\n');
        text.append("Rubrique : ").append(labelProvider.getText(5, anomaly)).append('\n');
        text.append("Libellé : ").append(labelProvider.getText(6, anomaly)).append('\n');
        text.append("Valeur : ").append(labelProvider.getText(7, anomaly)).append('\n');
        // The last line has no trailing newline.
        text.append("Message : ").append(anomaly.getMessage());
        return text.toString();
    }
}
