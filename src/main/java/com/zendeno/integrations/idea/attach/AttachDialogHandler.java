/*
 * Runs when the attach dialog's result arrives and, if the user pressed OK and
 * DocumentationOpener.isReady() returns true, starts a profiling session for the dialog's project.
 * It gathers the project's source and class paths through OrderEnumerator and turns them into File
 * arrays via the dialog's static accessors. It then packs them with the checkbox state, the
 * project name and a config key into an AttachProfilingRequest, which it hands to ProfilerService
 * together with a new ProjectAttachHandler for the same project.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.util.AsyncResult;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.settings.DocumentationOpener;
import com.zendeno.integrations.protocol.AttachProfilingRequest;

import java.io.File;

class AttachDialogHandler implements AsyncResult.Handler<Boolean> {

    final AttachDialog dialog;

    AttachDialogHandler(AttachDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run(Boolean result) {

        if (result) {
            if(DocumentationOpener.isReady()) {
                String projectName = AttachDialog.getProject(this.dialog).getName();
                // Sources come from getSourcePathsList and classes from getPathsList, each from a
                // fresh enumerator over the project's order entries.
                File[] sources = AttachDialog.collectFilesOf(this.dialog,
                                                             OrderEnumerator.orderEntries(AttachDialog.getProject(this.dialog)).getSourcePathsList());
                File[] classes = AttachDialog.collectFilesOf(this.dialog,
                                                             OrderEnumerator.orderEntries(AttachDialog.getProject(this.dialog)).getPathsList());
                // Joins the location hash and the name with '#'. For example, hash a1b2 and
                // project demo give a1b2#demo, so same-named projects in different locations get
                // distinct keys.
                String configKey = AttachDialog.getProject(this.dialog).getLocationHash() + "#" + projectName;

                AttachProfilingRequest request = new AttachProfilingRequest(AttachDialog.getOptionCheckBox(this.dialog).isSelected(),
                                                                            projectName,
                                                                            sources,
                                                                            classes,
                                                                            configKey);

                ProfilerService.getInstance().startSession(request,new ProjectAttachHandler(AttachDialog.getProject(this.dialog)));
            }
        }
    }
}
