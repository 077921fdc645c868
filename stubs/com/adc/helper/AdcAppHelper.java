/*
 * Plain stand-in for the outside help system (not served by any registry): shows the page
 * "<topic>.html" of the program's help folder in a window, or says that the topic has no page.
 */
package com.adc.helper;

import unnamed.SystemConfig;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import java.awt.Dialog;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public final class AdcAppHelper {

    private AdcAppHelper() {
    }

    public static void showHelp(String topic) {
        SwingUtilities.invokeLater(() -> {
            File page = new File(SystemConfig.getHelpFolder(), topic + ".html");
            try {
                // The page is read whole before the window shows.
                JEditorPane pane = new JEditorPane();
                pane.setContentType("text/html");
                try (Reader in = new FileReader(page)) {
                    pane.read(in, page);
                }
                pane.setEditable(false);
                JFrame frame = new JFrame("Help - " + topic);
                // Usable beside a modal dialog that asked for help.
                frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                frame.add(new JScrollPane(pane));
                frame.setSize(600, 450);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(null, "No help page for topic " + topic,
                        "Help", JOptionPane.WARNING_MESSAGE);
            }
        });
    }

    public static void showHelpForKey(String key) {
        showHelp(key);
    }
}
