/*
 * Table indexed by event ordinal that gives 1 for a new message, 2 for an offline message and 3
 * for a changed conversation list; every other event stays 0. Each entry is set in its own try
 * block, so an event constant missing from the library only leaves its slot at 0.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMNotifierEvent;

// Maps EMNotifierEvent.Event constants to switch case indices.
class NotifierEventSwitchMap {
    static final int[] $SwitchMap$com$easemob$EMNotifierEvent$Event = new int[EMNotifierEvent.Event.values().length];

    static {
        try {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventOfflineMessage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventConversationListChanged.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
