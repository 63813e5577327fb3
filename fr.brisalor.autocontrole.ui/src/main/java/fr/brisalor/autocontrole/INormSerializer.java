/*
 * A report format of the norm.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.saturne.validator.report.IReportSerializer;

public interface INormSerializer {

    IReportSerializer getReportSerializer();
}
