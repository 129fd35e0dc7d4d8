/*
 * Adapts an IDE SDK to a run target whose Java home is the parent of the SDK's bin directory, or
 * null for a missing or non-Java SDK. ConfigUtil checks on disk whether the target is valid, and
 * the home path doubles as its key.
 */
package com.zendeno.integrations.idea.run;

import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runner.RunTarget;

import java.io.File;

class JavaSdkHome implements RunTarget {
   private final String javaHome;

   JavaSdkHome(Sdk sdk) {
      if (sdk != null && sdk.getSdkType() instanceof JavaSdkType) {
         // For example, a bin path of /jdk/bin gives the home /jdk.
         javaHome = new File(((JavaSdkType)sdk.getSdkType()).getBinPath(sdk)).getParent();
      } else {
         javaHome = null;
      }
   }

   @Override
   public boolean isValid() {
      return ConfigUtil.isJavaHomeCandidate(javaHome);
   }

   @Override
   public String getJavaHome() {
      return javaHome;
   }

   @Override
   public String getKey() {
      return javaHome;
   }
}
