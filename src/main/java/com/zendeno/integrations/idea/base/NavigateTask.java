/*
 * Runnable that navigates to one target and asks for focus, so the navigation can be run as a task
 * of its own.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.pom.Navigatable;

class NavigateTask implements Runnable {
    final NavigateComputable owner;
    final Navigatable navigatable;

    NavigateTask(NavigateComputable owner, Navigatable navigatable) {
        this.owner = owner;
        this.navigatable = navigatable;
    }

    @Override
    public void run() {
        navigatable.navigate(true);
    }
}
