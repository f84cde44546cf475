package com.raltaza.tamilcalendar2015.tools;

/**
 * Action values: 0 delete, 1 edit, 2 view, as sent by NotesRecyclerAdapter.
 */
interface PopupItemClickListener {
    void PopupActionListener(int position, int action);
}
