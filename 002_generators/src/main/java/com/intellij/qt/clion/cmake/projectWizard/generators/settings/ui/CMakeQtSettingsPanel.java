package com.intellij.qt.clion.cmake.projectWizard.generators.settings.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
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

public class CMakeQtSettingsPanel extends CMakeSettingsPanel {
  private static final int[] myQtVersions = {
    5,
    6
  };
  ComboBox<String> myQtVersionComboBox;

  public CMakeQtSettingsPanel(@NotNull CMakeProjectGenerator cMakeProjectGenerator) {
    super(cMakeProjectGenerator);
  }

  @Override
  protected int getRowCount(boolean createCMakeExecPanel, boolean isQt) {
    return super.getRowCount(createCMakeExecPanel, isQt) + 2; // extra rows for the Qt CMake prefix path and Qt version
  }

  @Override
  public void init(@NotNull CMakeProjectGenerator cMakeProjectGenerator) {
    if (cMakeProjectGenerator instanceof CMakeAbstractQtProjectGenerator qtProjectGenerator) {
      setLayout(new VerticalFlowLayout(0, 2));
      GridLayoutManager gridLayoutManager = new GridLayoutManager(3, 2);
      JPanel wrapper = new JPanel(gridLayoutManager);

      FileChooserDescriptor directoryBrowser = FileChooserDescriptorFactory.createSingleFolderDescriptor();
      TextFieldWithBrowseButton qtCMakePrefixPath = new TextFieldWithBrowseButton();
      qtCMakePrefixPath.addBrowseFolderListener(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path.title"),
                                                CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path.description"), null,
                                                directoryBrowser);
      qtCMakePrefixPath.getTextField().setText(qtProjectGenerator.getQtCMakePrefixPath());
      qtCMakePrefixPath.getTextField().getDocument().addDocumentListener(new DocumentListener() {
        private void handleChange() {
          qtProjectGenerator.setQtCMakePrefixPath(qtCMakePrefixPath.getText());
        }

        @Override
        public void insertUpdate(DocumentEvent documentEvent) {
          handleChange();
        }

        @Override
        public void removeUpdate(DocumentEvent documentEvent) {
          handleChange();
        }

        @Override
        public void changedUpdate(DocumentEvent documentEvent) {
          handleChange();
        }
      });
      if (qtCMakePrefixPath.getTextField() instanceof JBTextField) {
        ((JBTextField)qtCMakePrefixPath.getTextField()).getEmptyText().setText(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path.optional"));
      }
      JLabel qtCMakePrefixLabel = new JLabel(CLionCMakeBundle.message("cmake.settings.qt.cmake.prefix.path"));
      wrapper.add(qtCMakePrefixLabel, createConstraints(0, 0));
      GridConstraints constraints = createConstraints(0, 1);
      constraints.setFill(GridConstraints.FILL_HORIZONTAL);
      constraints.setHSizePolicy(GridConstraints.SIZEPOLICY_WANT_GROW);
      wrapper.add(qtCMakePrefixPath, constraints);

      createLanguageVersionCombobox(cMakeProjectGenerator);
      JLabel languageStandardLabel = new JLabel(CLionCMakeBundle.message("cmake.settings.language.standard"));
      wrapper.add(languageStandardLabel, createConstraints(1, 0));
      wrapper.add(myLanguageVersionComboBox, createConstraints(1, 1));


      int currentlySelectedIngenerator = qtProjectGenerator.getQtVersion();
      myQtVersionComboBox = new ComboBox<>();
      int indexToByDefault = 0;
      for (int version : myQtVersions) {
        myQtVersionComboBox.addItem(Integer.toString(version));
        if (currentlySelectedIngenerator == version) {
          indexToByDefault = myQtVersionComboBox.getItemCount() - 1;
        }
      }
      myQtVersionComboBox.setSelectedIndex(indexToByDefault);
      myQtVersionComboBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
          if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            qtProjectGenerator.setQtVersion(Integer.parseInt(((String)itemEvent.getItem())));
          }
        }
      });
      JLabel qtVersionLabel = new JLabel(CLionCMakeBundle.message("cmake.settings.qt.version"));
      wrapper.add(qtVersionLabel, createConstraints(2, 0));
      wrapper.add(myQtVersionComboBox, createConstraints(2, 1));

      add(wrapper, BorderLayout.WEST);
    }
    else {
      super.init(cMakeProjectGenerator);
    }
  }
}
