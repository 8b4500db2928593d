// Stand-in for the SDLibrary base event com.sunday.eventbus.SDBaseEvent (not served by any registry).
package com.sunday.eventbus;

public class SDBaseEvent {
}
