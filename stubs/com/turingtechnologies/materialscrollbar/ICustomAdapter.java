package com.turingtechnologies.materialscrollbar;

/**
 * Stand-in for the MaterialScrollBar library's adapter interface, which no registry here serves.
 * Only the member this app calls is declared. An adapter implements it to give the text that the
 * scroll bar's indicator shows for an element.
 */
public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
