// Stand-in for the ad SDK's core (AppListener), which can't be had: only the type is used (AdSettings).
package com.pelvitix.weitaomi;

public interface AppListener {
}
