/*
 * Property tester whose answer depends only on whether the receiver is in an individual context.
 * The property name, arguments and expected value are ignored.
 */
package fr.brisalor.autocontrole.ui.propertyTesters;

import fr.brisalor.autocontrole.helpers.AnomalyHelper;

import org.eclipse.core.expressions.PropertyTester;

public class AnomaliePropertyTester extends PropertyTester{

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {		
		return AnomalyHelper.isIndividualContext(receiver);
	}

}
