/*
 * The update check's decision and its failure without a usable update site location, outside OSGi.
 */
package fr.brisalor.autocontrole.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.equinox.p2.metadata.Version;
import org.junit.Test;

public class UpdateValServiceTest {

    @Test
    public void updateOnlyForAHigherVersionAndOnlyWithALocation() {
        org.osgi.framework.Version running = new org.osgi.framework.Version("1.6.10");
        assertTrue(UpdateValService.isNewer(Version.create("1.6.11"), running));
        // A qualifier on the same base version counts as newer than a running version without one.
        assertTrue(UpdateValService.isNewer(Version.create("1.6.10.202501011200"), running));
        // An equal version is not newer, so no update is offered for what already runs.
        assertFalse(UpdateValService.isNewer(Version.create("1.6.10"), running));
        assertFalse(UpdateValService.isNewer(Version.create("1.5.99"), running));

        // Null, empty and a bare path with no scheme all make both the update check and the update
        // site test fail with UpdateException.
        for (String location : new String[] {null, "", "/srv/site"}) {
            assertThrows(UpdateException.class,
                () -> new UpdateValService(location).checkForUpdate(new NullProgressMonitor()));
            assertThrows(UpdateException.class, () -> new ProvisonningProductService(location).isUpdateSite());
        }
    }
}
