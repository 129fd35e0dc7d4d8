// Stand-in for IntelliJ IDEA's Constraints: an anchor and the action it refers to.
package com.intellij.openapi.actionSystem;

public class Constraints {
    /**
     * Both arguments are ignored here; IntelliJ keeps the anchor and the action id.
     */
    public Constraints(Anchor anchor, String relativeToActionId) {
    }
}
