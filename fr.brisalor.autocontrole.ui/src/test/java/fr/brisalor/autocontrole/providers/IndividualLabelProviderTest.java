/*
 * The individual of an anomaly: its block, the row of the anomaly's element, its identity fields.
 */
package fr.brisalor.autocontrole.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import fr.brisalor.autocontrole.AutoCtrlValidatorTest;
import fr.brisalor.autocontrole.ui.providers.MessageIndividualTreeObject;
import fr.brisalor.saturne.report.model.Anomaly;

import java.util.List;

import org.junit.Test;

public class IndividualLabelProviderTest {

    @Test
    public void findsTheIndividualOfAnAnomaly() throws Exception {
        // Missing S10 (outside any individual), then 40.003 forbidden in a monthly declaration
        final List<Anomaly> anomalies = AutoCtrlValidatorTest.run("S20.G00.05.001,'01'\nS20.G00.05.002,'032026'\n"
                + "S21.G00.30.001,'1850375123456'\nS21.G00.30.002,'MARTIN'\nS21.G00.30.004,'PAUL'\n"
                + "S21.G00.30.006,'12031985'\nS21.G00.40.001,'01012020'\nS21.G00.40.003,'099'\nS90.G00.90.001,'9'\n",
                "", -1);
        // Index 1 is the second anomaly reported, and its code is checked first so that a change
        // in anomaly order fails here rather than in the individual checks below.
        final Anomaly forbidden = anomalies.get(1);
        assertEquals("STR-05", forbidden.getCode());

        final IndividualLabelProvider provider = new IndividualLabelProvider(forbidden);
        final MessageIndividualTreeObject subgroup = provider.getIndividual().getSubgroup();
        // The subgroup wraps the anomaly's own individual instance, not a copy, and carries the
        // declaration the message was read as.
        assertSame(forbidden.getIndividual(), subgroup.getElement());
        assertEquals("Mensuelle", subgroup.getDeclaration().getName());
        // The element row is the message line that raised the anomaly, the ninth input line being
        // the S90 end.
        final MessageIndividualTreeObject row = (MessageIndividualTreeObject) provider.getNormeElt();
        assertSame(forbidden.getMessageElement(), row.getElement());
        // Counting the input lines from 1, S21.G00.40.003 is the eighth, so line numbers are
        // one-based.
        assertEquals(8, row.getElement().getLineNumber().intValue());
        // Column 0 shows the S21.G00.30.001 value and column 3 the S21.G00.30.006 value, so
        // columns 0 to 3 are the identity fields.
        assertEquals("1850375123456", provider.getText(0));
        assertEquals("12031985", provider.getText(3));
        // Column 4 is past the identity fields and gives an empty string, not an exception.
        assertEquals("", provider.getText(4));
        // Column 3 of the anomaly table repeats the individual's column 0 value.
        assertEquals("1850375123456", new AnomalieLabelProvider().getText(3, forbidden));

        // An anomaly with no individual still gets a provider, and every column then reads as
        // empty.
        final IndividualLabelProvider outside = new IndividualLabelProvider(anomalies.get(0));
        assertNull(outside.getIndividual());
        assertEquals("", outside.getText(0));

        assertEquals("Numéro d'inscription au répertoire", IndividualLabelProvider.getTitle(0));
        assertEquals("Date de naissance", IndividualLabelProvider.getTitle(3));
        // Titles cover the same columns 0 to 3 as the texts, and null marks a column past them.
        assertNull(IndividualLabelProvider.getTitle(4));
    }
}
