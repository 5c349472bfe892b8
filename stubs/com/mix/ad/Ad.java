// Stand-in for the com.mix.ad SDK's Ad (an ad SDK that no registry serves): the ad that an event is about.
package com.mix.ad;

public class Ad {
}
