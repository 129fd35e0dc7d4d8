/*
 * Runs inside a read action to turn a navigation request into a class or member and, when that
 * element can be navigated to, queues the navigation on the application's event queue. The Boolean
 * result only tells whether a target was found and queued, not whether navigation has finished.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.zendeno.integrations.protocol.NavigationRequest;

class NavigateComputable implements Computable<Boolean> {
    final Project project;
    final NavigationRequest request;
    final NavigationTargetResolver owner;
    NavigateComputable(NavigationTargetResolver owner, Project project, NavigationRequest request) {
        this.owner = owner; this.project = project; this.request = request;
    }

    @Override
    public Boolean compute() {
        PsiClass targetClass = NavigationTargetResolver.findClass(owner, project, request);
        PsiMember targetMember = NavigationTargetResolver.findMember(owner, targetClass, request);
        // A member found in the class or one of its superclasses wins; otherwise the class itself
        // is the target, and both may be null.
        final Navigatable navigatable = targetMember != null ? targetMember : targetClass;
        if (navigatable != null && navigatable.canNavigate()) {
            // Navigation is deferred, so true is returned before it happens.
            ApplicationManager.getApplication().invokeLater(new NavigateTask(this, navigatable));
            return true;
        } else {
            return false;
        }
    }
}
