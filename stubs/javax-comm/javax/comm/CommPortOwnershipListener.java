// Stand-in for the javax.comm serial library, which no package registry serves: only the members
// that SerialConnection and the gauge classes call. The serial work itself is done by jSerialComm.
package javax.comm;

import java.util.EventListener;

public interface CommPortOwnershipListener extends EventListener
{
    /**
     * This stub only ever sends this event type.
     */
    int PORT_OWNERSHIP_REQUESTED = 3;

    void ownershipChange(int type);
}
