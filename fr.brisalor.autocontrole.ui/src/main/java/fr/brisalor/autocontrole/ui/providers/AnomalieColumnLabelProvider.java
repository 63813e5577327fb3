/*
 * Label provider for one column of the anomaly table. Text, raw value and icon are delegated to an
 * AnomalieLabelProvider using the column index given at construction. The raw values from getValue
 * feed AnomalieViewerComparator for sorting. Tooltips are switched on or off per instance by
 * showTooltip.
 */
package fr.brisalor.autocontrole.ui.providers;

import fr.brisalor.autocontrole.providers.AnomalieLabelProvider;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class AnomalieColumnLabelProvider extends ColumnLabelProvider
{

	private AnomalieLabelProvider anomalieLabelProvider;
	/**
	 * Column index passed with every delegated call. Column 0 is the only one that gets an icon.
	 */
	private int index;

	/** Allow to show/dont show tooltip in viewer */
	private final boolean showTooltip;

	public AnomalieColumnLabelProvider(final int colIndex, boolean showTooltip)
	{
		this.showTooltip = showTooltip;
		anomalieLabelProvider = new AnomalieLabelProvider();
		this.index = colIndex;
	}

	@Override
	public String getText(final Object element)
	{
		return anomalieLabelProvider.getText(index, element);
	}

	public Object getValue(final Object element)
	{
		return anomalieLabelProvider.getValue(index, element);
	}

	@Override
	public Image getImage(final Object element)
	{
		if (index != 0)
		{
			return super.getImage(element);
		}
		// Blocking anomalies get the error icon; all others get the warning icon.
		return anomalieLabelProvider.isBloquant(element) ? AutocontrolUiPlugin.getImage("icons/error.gif") : AutocontrolUiPlugin.getImage("icons/warning.gif");
	}

	/**
	 * Provides the text to show in the tooltip of an anomaly.
	 * 
	 * If the showToolTip variable is set to false then no tooltip is shown.
	 */
	@Override
	public String getToolTipText(Object element)
	{
		// A null element yields an empty tooltip text before showTooltip is consulted.
		if (element == null)
		{
			return "";
		}
		if (showTooltip)
		{
			return anomalieLabelProvider.getToolTip(element);
		}
		else
		{
			return super.getToolTipText(element);
		}
	}

	@Override
	public Point getToolTipShift(Object object)
	{
		if (showTooltip)
		{
			// The tooltip is shifted by -5 pixels on both axes relative to the pointer.
			return new Point(-5, -5);
		}
		else
		{
			return super.getToolTipShift(object);
		}
	}

	@Override
	public int getToolTipTimeDisplayed(Object object)
	{
		if (showTooltip)
		{
			return super.getToolTipTimeDisplayed(object);
		}
		else
		{
			return super.getToolTipTimeDisplayed(object);
		}
	}

	@Override
	public int getToolTipDisplayDelayTime(Object object)
	{
		if (showTooltip)
		{
			// Tooltips appear after 100 milliseconds instead of the default delay.
			return 100;
		}
		else
		{
			return super.getToolTipDisplayDelayTime(object);
		}
	}

}
