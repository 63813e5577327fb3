/*
 * Sorts the anomaly table by one column, using raw values from
 * AnomalieColumnLabelProvider.getValue rather than display text, so numbers sort by numeric value.
 * setColumn is called on each header click, and getDirection gives the SWT sort indicator to show.
 */
package fr.brisalor.autocontrole.ui.providers;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

public class AnomalieViewerComparator extends ViewerComparator
{
	private int propertyIndex;
	private static final int DESCENDING = 1;
	/**
	 * Starts at 1 and the constructor turns it into -1. Only the value 1 means descending, so both
	 * -1 and 0 sort ascending.
	 */
	private int direction = DESCENDING;
	private final List<ColumnLabelProvider> labelProviders;

	public AnomalieViewerComparator(List<ColumnLabelProvider> labelProviderColumns)
	{
		labelProviders = labelProviderColumns;
		this.propertyIndex = 2;
		direction = 0 - direction;
	}

	public int getDirection()
	{
		return 1 == direction ? SWT.DOWN : SWT.UP;
	}

	/**
	 * From the initial state (column 2, direction -1), clicking column 2 sets the direction to 1,
	 * which is descending. Any other column starts descending, and each further click on it
	 * toggles between 1 and 0.
	 */
	public void setColumn(final int column)
	{
		if (column == this.propertyIndex)
		{
			// Same column as last sort; toggle the direction
			direction = direction == DESCENDING ? 0 : DESCENDING;
		}
		else // New column
		{
			this.propertyIndex = column;
			direction = DESCENDING;
		}
	}

	@Override
	public int compare(final Viewer viewer, final Object e1, final Object e2)
	{
		// rc stays 0 for non-table viewers, other label providers or mismatched value types, so
		// those pairs count as equal.
		int rc = 0;
		if (viewer instanceof TableViewer)
		{
			final ColumnLabelProvider labelProvider = labelProviders.get(propertyIndex);
			if (labelProvider instanceof AnomalieColumnLabelProvider)
			{
				final Object val1 = ((AnomalieColumnLabelProvider) labelProvider).getValue(e1);
				final Object val2 = ((AnomalieColumnLabelProvider) labelProvider).getValue(e2);
				// column 1 holds numeric strings and is compared as integers
				if (propertyIndex == 1 && val1 instanceof String && val2 instanceof String)
				{
					// Integer.valueOf throws NumberFormatException if a value is not a decimal
					// int. This ordering puts "9" before "10", which string comparison would not.
					rc = Integer.valueOf((String) val1).compareTo(Integer.valueOf((String) val2));
				}
				else if (val1 instanceof String && val2 instanceof String)
				{
					rc = getComparator().compare((String) val1, (String) val2);
				}
				else if (val1 instanceof BigInteger && val2 instanceof BigInteger)
				{
					rc = ((BigInteger) val1).compareTo((BigInteger) val2);
				}
				else if (val1 instanceof Integer && val2 instanceof Integer)
				{
					rc = ((Integer) val1).compareTo((Integer) val2);
				}
			}
		}

		if (direction == DESCENDING)
		{
			rc = -rc;
		}
		return rc;
	}
}
