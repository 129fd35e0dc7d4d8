/*
 * File type whose default extension is "snapshot", given without a leading dot.
 */
package com.zendeno.integrations.idea.snapshot;

import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

/**
 * The profiler's saved snapshots.
 */
public class SnapshotFileType implements FileType {
    @NotNull
    @Override
    public String getDefaultExtension() {
        return "snapshot";
    }
}
