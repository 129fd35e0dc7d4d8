// Stand-in for IntelliJ IDEA's ParametersList: a list of command line parameters.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public class ParametersList {
    private final List<String> parameters = new ArrayList<String>();

    public String[] getArray() {
        return parameters.toArray(new String[parameters.size()]);
    }

    public List<String> getList() {
        return new ArrayList<String>(parameters);
    }

    public void add(String parameter) {
        parameters.add(parameter);
    }

    public void prepend(String parameter) {
        parameters.add(0, parameter);
    }

    /**
     * Replaces the first parameter that starts with the prefix (an empty replacement removes it), or appends the
     * replacement when none does.
     */
    public void replaceOrAppend(String parameterPrefix, String replacement) {
        for (int i = 0; i < parameters.size(); i++) {
            if (parameters.get(i).startsWith(parameterPrefix)) {
                if (replacement.isEmpty()) {
                    parameters.remove(i);
                } else {
                    parameters.set(i, replacement);
                }
                return;
            }
        }
        if (!replacement.isEmpty()) {
            parameters.add(replacement);
        }
    }
}
