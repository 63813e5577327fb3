/*
 * Text filter for the anomaly table. A row passes when the search text appears,
 * case-insensitively, in the text of any of the columns given at construction.
 */
package fr.brisalor.autocontrole.ui.providers;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class AnomalieFilter extends ViewerFilter {
	
	private String searchString;
	private final List<ColumnLabelProvider> labelProviderColumns;

	public AnomalieFilter(final List<ColumnLabelProvider> labelProviderColumns) {
		this.labelProviderColumns = labelProviderColumns;
	}
	
	/**
	 * Lowercases and quotes the text, so "A.b" becomes .*\Qa.b\E.* and the dot matches only
	 * itself. A null argument becomes the literal text null.
	 */
	public void setSearchText(final String s) {
		// Search must be a substring of the existing value (* means any character);
		// the typed text is quoted so that it is matched literally
		searchString = ".*" + Pattern.quote(String.valueOf(s).toLowerCase()) + ".*";
	}
	
	@Override
	public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
		// Every row passes until setSearchText is called. An empty search text still builds a
		// pattern, and that pattern matches every single-line label.
		if (searchString == null || searchString.length() == 0) {
			return true;
		}		
				
		for (final ColumnLabelProvider cLBProv : labelProviderColumns){
			if (cLBProv.getText(element).toLowerCase().matches(searchString)){
				return true;
			}
		}
		return false;
		
		
	}
}
