// Stand-in for mricheditor's ActionType: the text styles the editor page reports (see assets/richEditor.html).
package com.even.mricheditor;

public enum ActionType {
    BOLD
}
