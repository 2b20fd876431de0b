/*
 * Drives the address book screens under Robolectric: the list screen, the editor in add, view and
 * edit modes, the send screen's address picker and a scanned code. Entries live as a list under
 * the "ADDRESS" preference key. Tests seed that list with store and inspect it with stored, so
 * each check can compare what was saved with the rows on screen. After an editor or picker
 * finishes, back returns to the calling screen, and the test checks that screen's rows or fields.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welderia.imo.R;
import com.welderia.imo.activity.asset.SendMoneyActivity;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.entity.AddressEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The address book kept on the device. */
public class AddressTest extends MineSupport {

    /**
     * Reads the list saved under "ADDRESS" again on each call, so an assertion made after an
     * action sees the state that action left.
     */
    private static List<AddressEntity> stored() {
        return PreferenceStore.getList("ADDRESS", AddressEntity.class);
    }

    /**
     * Appends to the end of the saved list with token "ETH" and an empty description. Storing
     * Alice then Bob puts them at positions 0 and 1, which is why later tests tap row 1 to reach
     * Bob.
     */
    private static void store(String name, String address) {
        List<AddressEntity> list = stored();
        AddressEntity entry = new AddressEntity();
        entry.setName(name);
        entry.setDesc("");
        entry.setToken("ETH");
        entry.setAddress(address);
        list.add(entry);
        PreferenceStore.saveList("ADDRESS", list);
    }

    /**
     * Finds the row at this position in the book's list and returns the text of its child with
     * this id; that child must be a TextView or the cast fails.
     */
    private static String rowText(AddressActivity book, int position, int id) {
        return ((TextView) row(book.findViewById(R.id.recyclerView_address), position).findViewById(id)).getText().toString();
    }

    /** Adds an entry from the toolbar's "+", after the mistake of an empty name. */
    @Test
    public void anEntryIsAddedAfterTheEmptyNameMistake() {
        logIn("demo@imo.example", "demo1234");
        AddressActivity book = fromMine(R.id.layout_address_mine, AddressActivity.class);
        // With nothing stored yet, the empty layout is showing.
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_no_data_address).getVisibility());
        click(book, R.id.img_right_bar);
        Intent editor = started(AddressEditActivity.class);
        AddressEditActivity edit = follow(editor);

        // The first save has an address but no name: it shows the input_name toast and leaves the
        // saved list empty.
        click(edit, R.id.layout_add_ae);
        type(edit, R.id.edt_address_ae, "0xAbC123");
        click(edit, R.id.txt_right_bar);
        assertEquals(string(R.string.input_name), toast());
        assertTrue(stored().isEmpty());

        type(edit, R.id.edt_name_ae, "Alice");
        type(edit, R.id.edt_desc_ae, "cold wallet");
        click(edit, R.id.txt_right_bar);
        // A valid save closes the editor; only after returning to the book are its rows checked.
        assertTrue(edit.isFinishing());
        back(book, editor, edit);

        assertEquals(View.GONE, book.findViewById(R.id.layout_no_data_address).getVisibility());
        assertEquals("Alice", rowText(book, 0, R.id.txt_name));
        // The address row joins token and address with a colon. No token was typed, yet the row
        // reads "ETH:0xAbC123".
        assertEquals("ETH:0xAbC123", rowText(book, 0, R.id.txt_address));
        assertEquals("cold wallet", rowText(book, 0, R.id.txt_desc));
    }

    /** A blank name and an empty address are refused; nothing is stored. */
    @Test
    public void aBlankNameOrAnEmptyAddressIsRefused() {
        AddressEditActivity edit = open(AddressEditActivity.class);
        // A name made only of spaces counts as missing, just as an address of a single space does
        // below; each raises its own toast.
        type(edit, R.id.edt_name_ae, "   ");
        type(edit, R.id.edt_address_ae, "0xabc");
        click(edit, R.id.txt_right_bar);
        assertEquals(string(R.string.input_name), toast());

        type(edit, R.id.edt_name_ae, "Bob");
        type(edit, R.id.edt_address_ae, " ");
        click(edit, R.id.txt_right_bar);
        assertEquals(string(R.string.address_edit_address_hint), toast());
        // Neither refused save wrote anything to the list.
        assertTrue(stored().isEmpty());
    }

    /** A row opens the entry to view and copy; it is edited, then deleted after the confirmation. */
    @Test
    public void anEntryIsViewedCopiedEditedAndDeletedAfterConfirmation() {
        store("Alice", "0xaaa");
        store("Bob", "0xbbb");
        AddressActivity book = open(AddressActivity.class);
        unthrottle();
        row(book.findViewById(R.id.recyclerView_address), 1).performClick();
        Intent editor = started(AddressEditActivity.class);
        AddressEditActivity edit = follow(editor);
        // A row tap opens the editor in view mode: the name sits in its edit field, and the
        // address sits in the read-only txt_address_ae.
        assertEquals("Bob", text(edit, R.id.edt_name_ae));
        assertEquals("0xbbb", text(edit, R.id.txt_address_ae));
        click(edit, R.id.img_copy_ae);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0xbbb", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The right bar button toggles: the first tap enters edit mode and copies the address into
        // edt_address_ae, and the second tap saves over position 1 and returns to view mode
        // showing the new address.
        click(edit, R.id.txt_right_bar);
        assertEquals("0xbbb", text(edit, R.id.edt_address_ae));
        type(edit, R.id.edt_name_ae, "Bobby");
        type(edit, R.id.edt_address_ae, "0xccc");
        click(edit, R.id.txt_right_bar);
        assertEquals("Bobby", stored().get(1).getName());
        assertEquals("0xccc", stored().get(1).getAddress());
        assertEquals("0xccc", text(edit, R.id.txt_address_ae));

        // A third tap enters edit mode again; the delete button is used from there.
        click(edit, R.id.txt_right_bar);
        click(edit, R.id.txt_del_ae);
        // Cancelling the confirmation keeps both entries. Confirming removes only the viewed
        // entry, Bob at position 1, so Alice moves to index 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_cancel_dialog).performClick();
        assertEquals(2, stored().size());
        click(edit, R.id.txt_del_ae);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(1, stored().size());
        assertEquals("Alice", stored().get(0).getName());
        back(book, editor, edit);
        assertEquals(1, rowCount(book.findViewById(R.id.recyclerView_address)));
    }

    /** The last entry can go too: the book is empty again. */
    @Test
    public void deletingTheLastEntryEmptiesTheBook() {
        store("Alice", "0xaaa");
        // status 1 with position 0 opens the editor on the stored entry at index 0 without going
        // through the list.
        Bundle view = new Bundle();
        view.putInt("status", 1);
        view.putInt("position", 0);
        AddressEditActivity edit = open(AddressEditActivity.class, view);
        click(edit, R.id.txt_right_bar);
        click(edit, R.id.txt_del_ae);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog).performClick();
        assertTrue(stored().isEmpty());
        // A book opened after the last deletion shows the empty layout again.
        AddressActivity book = open(AddressActivity.class);
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_no_data_address).getVisibility());
    }

    /** The send screen picks an address from the book, which closes with it. */
    @Test
    public void aSendPicksAnAddressFromTheBook() {
        logIn("demo@imo.example", "demo1234");
        store("Alice", "0xaaa");
        store("Bob", "0xbbb");
        // Fetches the coin with cid "2" from the backend and hands it to the send screen as its
        // "entity" parcelable.
        TokenEntity eth = new Gson().fromJson(api("v1/asset/item", "cid", "2").get("data"), TokenEntity.class);
        Bundle coin = new Bundle();
        coin.putParcelable("entity", eth);
        SendMoneyActivity send = open(SendMoneyActivity.class, coin);
        click(send, R.id.img_address_sm);
        Intent picker = started(AddressActivity.class);
        AddressActivity book = follow(picker);
        unthrottle();
        row(book.findViewById(R.id.recyclerView_address), 1).performClick();
        // Opened as a picker from the send screen, a row tap closes the book instead of opening
        // the editor, and the send screen's address field gets that row's address: row 1 gives
        // "0xbbb".
        assertTrue(book.isFinishing());
        back(send, picker, book);
        assertEquals("0xbbb", text(send, R.id.edt_addr_sm));
    }

    /** A scanned payment code fills the address without its scheme and query; other text is ignored. */
    @Test
    public void aScannedCodeFillsTheAddress() {
        // Camera and storage permissions are granted before the scan tap, which the test expects
        // to start CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddressEditActivity edit = open(AddressEditActivity.class);
        click(edit, R.id.layout_add_ae);
        click(edit, R.id.img_scan_ae);
        Intent scan = started(CaptureActivity.class);
        // "ethereum:0xDeF456?amount=1.5" fills the field with "0xDeF456": everything up to the
        // colon and from the "?" on is dropped.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "ethereum:0xDeF456?amount=1.5"));
        assertEquals("0xDeF456", text(edit, R.id.edt_address_ae));

        click(edit, R.id.img_scan_ae);
        scan = started(CaptureActivity.class);
        // Text without that form leaves the previously filled address unchanged.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "plain text"));
        assertEquals("0xDeF456", text(edit, R.id.edt_address_ae));
    }
}
