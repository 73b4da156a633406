/*
 * Builds the CMake new-project settings panel for Qt project generators. It lays out a three-row
 * grid with a folder chooser for the Qt CMake prefix path, the inherited language-standard combo
 * box, and a Qt major-version combo box. Each control is seeded from the generator and writes
 * every user change straight back to it through a listener, so the generator holds all the state.
 * Any other generator gets the parent panel's own layout.
 */
package com.intellij.qt.clion.cmake.projectWizard.generators.settings.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.qt.clion.cmake.projectWizard.generators.CMakeAbstractQtProjectGenerator;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CMakeProjectGenerator;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.ui.CMakeSettingsPanel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

import static com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL;
import static com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW;
import static javax.swing.SwingConstants.CENTER;

public class CMakeQtSettingsPanel extends CMakeSettingsPanel {
  /**
   * Qt major versions offered, in combo order, so each array index equals its item index in the
   * combo box.
   */
  private final static int[] myQtVersions = {5, 6};

  /**
   * Created only by init when the generator is a Qt generator, and null until then.
   */
  ComboBox<String> myQtVersionComboBox;

  public CMakeQtSettingsPanel(@NotNull CMakeProjectGenerator cMakeProjectGenerator) {
    super(cMakeProjectGenerator);
  };

  @Override
  protected int getRowCount(boolean addLibraryPanel, boolean addOnboardingPanel) {
    // Reports two more rows than the parent counts for the same flags.
    return super.getRowCount(addLibraryPanel, addOnboardingPanel) + 2;
  }

  @Override
  public void init(@NotNull CMakeProjectGenerator cMakeProjectGenerator) {
    if (cMakeProjectGenerator instanceof CMakeAbstractQtProjectGenerator) {
      final CMakeAbstractQtProjectGenerator qtProjectGenerator = (CMakeAbstractQtProjectGenerator)cMakeProjectGenerator;
      setLayout(new VerticalFlowLayout(CENTER, 2));
      // Three rows by two columns, with labels in column 0 and controls in column 1. The rows are
      // the prefix path, the language standard and the Qt version.
      JPanel wrapper = new JPanel(new GridLayoutManager(3, 2));
      {
        final TextFieldWithBrowseButton qtCMakePrefixPath = new TextFieldWithBrowseButton();
        qtCMakePrefixPath.addBrowseFolderListener(null, FileChooserDescriptorFactory.createSingleFolderDescriptor()
          .withTitle(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path.title"))
          .withDescription(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path.description")));
        // The field is seeded before its listener is attached, so this initial text is not written
        // back to the generator.
        qtCMakePrefixPath.getTextField().setText(qtProjectGenerator.getQtCMakePrefixPath());
        // Every insert, removal or attribute change copies the whole text back, so the generator
        // always mirrors the field, including an empty string.
        qtCMakePrefixPath.getTextField().getDocument().addDocumentListener(new DocumentListener() {
          private void handleChange() {
            qtProjectGenerator.setQtCMakePrefixPath(qtCMakePrefixPath.getText());
          }

          @Override
          public void insertUpdate(DocumentEvent e) {
            handleChange();
          }

          @Override
          public void removeUpdate(DocumentEvent e) {
            handleChange();
          }

          @Override
          public void changedUpdate(DocumentEvent e) {
            handleChange();
          }
        });
        // The "optional" hint only appears when the field is a JBTextField.
        if (qtCMakePrefixPath.getTextField() instanceof JBTextField) {
          ((JBTextField)qtCMakePrefixPath.getTextField()).getEmptyText()
            .setText(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path.optional"));
        }
        final JLabel qtCMakePrefixLabel = new JLabel(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path"));
        wrapper.add(qtCMakePrefixLabel, createConstraints(0, 0));

        // Only the path field fills and grows horizontally.
        final GridConstraints firstRowConstraints = createConstraints(0, 1);
        firstRowConstraints.setFill(FILL_HORIZONTAL);
        firstRowConstraints.setHSizePolicy(SIZEPOLICY_WANT_GROW);
        wrapper.add(qtCMakePrefixPath, firstRowConstraints);
      }
      {
        // This fills the inherited myLanguageVersionComboBox, which must happen before it is added
        // below.
        createLanguageVersionCombobox(cMakeProjectGenerator);
        final JLabel languageStandardLabel = new JLabel(CLionCMakeBundle.message("cmake.settings.language.standard"));
        wrapper.add(languageStandardLabel, createConstraints(1, 0));
        wrapper.add(myLanguageVersionComboBox, createConstraints(1, 1));
      }
      final int currentlySelectedInGenerator = qtProjectGenerator.getQtVersion();
      // Defaults to the first entry when the generator's version is not listed. For example, a
      // generator value of 6 gives index 1, while a value of 4 gives index 0 (Qt 5).
      int indexToSelect = 0;
      myQtVersionComboBox = new ComboBox<>();
      for (int version : myQtVersions) {
        myQtVersionComboBox.addItem(Integer.toString(version));
        if (currentlySelectedInGenerator == version) {
          indexToSelect = myQtVersionComboBox.getItemCount() - 1;
        }
      }
      // The listener is attached after this call, so the initial selection does not change the
      // generator.
      myQtVersionComboBox.setSelectedIndex(indexToSelect);
      myQtVersionComboBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // A selection change also fires DESELECTED for the old item, so only SELECTED is handled
          // to write exactly once. Items come from Integer.toString, so parseInt always succeeds.
          if (e.getStateChange() == ItemEvent.SELECTED) {
            qtProjectGenerator.setQtVersion(Integer.parseInt((String)e.getItem()));
          }
        }
      });
      {
        final JLabel qtVersionLabel = new JLabel(CLionCMakeBundle.message("cmake.settings.qt.version"));
        wrapper.add(qtVersionLabel, createConstraints(2, 0));
        wrapper.add(myQtVersionComboBox, createConstraints(2, 1));
      }
      add(wrapper, BorderLayout.WEST);
    } else {
      super.init(cMakeProjectGenerator);
    }
  }
}
