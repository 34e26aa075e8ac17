/*
 * Wraps an SDK gateway activator. The searcher and device activators it creates are wrapped in
 * AIoTGwSearcher and AIoTActivator, and the wrapper builders, which extend the SDK builders, are
 * passed straight through.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.home.sdk.api.IThingGwActivator;
import com.calverex.smart.home.sdk.api.IThingGwSearcher;
import com.calverex.smart.sdk.api.IThingActivator;

public class AIoTGwActivator implements IAIoTGwActivator {

    private IThingGwActivator activator;

    public AIoTGwActivator(IThingGwActivator activator) {
        this.activator = activator;
    }

    @Override
    public IAIoTGwSearcher newSearcher() {
        IThingGwSearcher searcher = activator.newSearcher();
        return new AIoTGwSearcher(searcher);
    }

    @Override
    public IAoTActivator newDevActivator(AIoTGwActivatorBuilder builder) {
        // Activators for parent gateways and for sub-devices both come back as AIoTActivator.
        IThingActivator thingActivator = activator.newDevActivator(builder);
        return new AIoTActivator(thingActivator);
    }

    @Override
    public IAoTActivator newSubDevActivator(AIoTGwSubDevActivatorBuilder builder) {
        IThingActivator thingActivator = activator.newSubDevActivator(builder);
        return new AIoTActivator(thingActivator);
    }
}
