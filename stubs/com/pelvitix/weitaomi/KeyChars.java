// Stand-in for the ad SDK's core (KeyChars), which can't be had. Its tables hide strings (file names, header
// names, keys) and stay hidden: every entry is an opaque placeholder token, never the character it stood for.
package com.pelvitix.weitaomi;

class KeyChars {
    static String prefsFileName = "kf0";
    static String fileSuffix = "kx0";
    static String[] primaryChars = {
            "kp0", "kp1", "kp2", "kp3", "kp4", "kp5", "kp6", "kp7", "kp8", "kp9", "kp10", "kp11", "kp12", "kp13",
            "kp14", "kp15", "kp16", "kp17", "kp18", "kp19" };
    static String[] secondaryChars = {
            "ks0", "ks1", "ks2", "ks3", "ks4", "ks5", "ks6", "ks7", "ks8", "ks9", "ks10", "ks11", "ks12", "ks13",
            "ks14", "ks15", "ks16", "ks17", "ks18", "ks19", "ks20", "ks21", "ks22", "ks23" };
    static String[] tertiaryChars = {
            "kt0", "kt1" };
    static String[] upper = {
            "ku0", "ku1", "ku2", "ku3", "ku4", "ku5", "ku6", "ku7", "ku8", "ku9", "ku10", "ku11", "ku12", "ku13",
            "ku14", "ku15", "ku16", "ku17", "ku18", "ku19", "ku20", "ku21", "ku22", "ku23", "ku24", "ku25", "ku26" };
    static String[] lower = {
            "kl0", "kl1", "kl2", "kl3", "kl4", "kl5", "kl6", "kl7", "kl8", "kl9", "kl10", "kl11", "kl12", "kl13",
            "kl14", "kl15", "kl16", "kl17", "kl18", "kl19", "kl20", "kl21", "kl22", "kl23", "kl24", "kl25", "kl26" };
    static String[] marks = {
            "km0", "km1", "km2", "km3", "km4", "km5", "km6", "km7", "km8", "km9", "km10" };
}
