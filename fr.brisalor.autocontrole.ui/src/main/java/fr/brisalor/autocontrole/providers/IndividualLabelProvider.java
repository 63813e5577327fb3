/*
 * The individual of an anomaly as the individual view shows it: its block occurrence, the row of the
 * anomaly's element, and its identity fields (names from the norm, values from the message).
 */
package fr.brisalor.autocontrole.providers;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.Individual;
import fr.brisalor.autocontrole.ui.providers.MessageIndividualTreeObject;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.report.model.Anomaly;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import java.util.List;

public class IndividualLabelProvider {

    private final Anomaly anomaly;

    public IndividualLabelProvider(final Object anomaly) {
        this.anomaly = anomaly instanceof Anomaly ? (Anomaly) anomaly : null;
    }

    /**
     * @return the individual of the anomaly, null outside one
     */
    public Individual getIndividual() {
        if (anomaly == null || anomaly.getIndividual() == null) {
            return null;
        }
        return new Individual(anomaly.getIndividual(), anomaly.getDeclaration());
    }

    /**
     * @return the row of the anomaly's message element, null when it has none
     */
    public Object getNormeElt() {
        if (anomaly == null || anomaly.getMessageElement() == null) {
            return null;
        }
        return new MessageIndividualTreeObject(anomaly.getMessageElement(), anomaly.getDeclaration());
    }

    /**
     * @return the value of identity field i in the individual, "" when absent
     */
    public String getText(final int i) {
        final List<String> ids = StandardHelper.getInstance().getMessageDescriptor().getIdentityFields();
        if (anomaly == null || anomaly.getIndividual() == null || i >= ids.size()) {
            return "";
        }
        for (final IMessageField<?> field : anomaly.getIndividual().getFields()) {
            if (field.getStandardFieldDescription().getFullQualifiedId().equals(ids.get(i))) {
                return String.valueOf(field.getValue());
            }
        }
        return "";
    }

    /**
     * @return the name of identity field i in the norm, null past the last
     */
    public static String getTitle(final int i) {
        final List<String> ids = StandardHelper.getInstance().getMessageDescriptor().getIdentityFields();
        if (i >= ids.size()) {
            return null;
        }
        final Field field = StandardHelper.getInstance().getStandardAccessor().getField(ids.get(i));
        return field == null ? ids.get(i) : field.getName();
    }
}
