/*
 * Holds the data that the IntelliJ XML binding persists for TemplateCache: the checksum is written
 * as an attribute, and the entries are written directly, with no wrapping tags.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;

import java.util.ArrayList;
import java.util.List;

public class CacheState {
    @Attribute("checksum")
    public long checksum;

    @Property(surroundWithTag = false)
    @AbstractCollection(surroundWithTag = false)
    public List<CacheEntry> entries = new ArrayList<>();
}
