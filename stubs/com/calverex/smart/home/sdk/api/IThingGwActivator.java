// Stand-in for the cloud SDK's IThingGwActivator (not served): wired gateway pairing.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

public interface IThingGwActivator {
    IThingActivator newDevActivator(ThingGwActivatorBuilder builder);

    IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    IThingGwSearcher newSearcher();
}
