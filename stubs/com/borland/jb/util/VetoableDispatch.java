// Stand-in for com.borland.jb.util.VetoableDispatch (no registry serves it): an event a listener may veto.
package com.borland.jb.util;

import java.util.EventListener;

public interface VetoableDispatch {
	void vetoableDispatch(EventListener listener) throws VetoException;
}
