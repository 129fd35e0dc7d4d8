/*
 * Handles clicks on the agent settings editor's configure button by opening the documentation
 * through DocumentationOpener. The event details are ignored.
 */
package com.zendeno.integrations.idea.run;

import com.zendeno.integrations.idea.settings.DocumentationOpener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorButtonListener implements ActionListener {
   final AgentSettingsEditor editor;

   EditorButtonListener(AgentSettingsEditor settingsEditor) {
      this.editor = settingsEditor;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      DocumentationOpener.open();
   }
}
