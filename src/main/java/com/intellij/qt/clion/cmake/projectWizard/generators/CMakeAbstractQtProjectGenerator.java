/*
 * Sets up the CMake-based Qt entries of the project wizard. It places them in the Qt group, starts
 * them on C++20 while offering every recognized standard, and fills in a Qt-specific CMakeLists
 * template. The Qt major version and CMake prefix path are mutable state changed through the
 * setters. getAdditionalProperties reads that state along with getRequiredQtLibs each time it
 * runs, so values set before that call are the ones written to the template.
 */
package com.intellij.qt.clion.cmake.projectWizard.generators;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.qt.clion.cmake.projectWizard.generators.settings.ui.CMakeQtSettingsPanel;
import com.intellij.qt.clion.cmake.templates.QtProjectTemplateFactory;
import com.intellij.qt.common.QTCommonIcons;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CLionProjectGenerator;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CMakeProjectGenerator;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.CMakeCPPProjectSettings;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.CMakeProjectSettings;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.ui.CMakeSettingsPanel;
import com.jetbrains.cmake.completion.CMakeRecognizedCPPLanguageStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CMakeAbstractQtProjectGenerator extends CMakeProjectGenerator {
  @NlsSafe
  public static final String CPP_PROJECTS_GROUP_NAME = "Qt";
  /**
   * Qt major version used until setQtVersion is called; it reaches the template under QT_VERSION.
   */
  public static final int DEFAULT_VERSION = 5;

  private int myQtVersion = DEFAULT_VERSION;
  /**
   * Empty until set; an empty prefix reaches the template as an empty string, since normalizing
   * only rewrites separators.
   */
  private String myQtCMakePrefixPath = "";
  private static final Pattern VERSION_PATTERN = Pattern.compile("^([\\d]+\\.[\\d]+(?:\\.[\\d]+)*).*");

  public CMakeAbstractQtProjectGenerator() {
    // Overrides the inherited default so new Qt projects start on C++20, while getLanguageVersions
    // still lists every recognized standard.
    myLanguageVersion = CMakeRecognizedCPPLanguageStandard.CPP20.getDisplayString();
  }

  @Override
  public @NotNull String getGroupName() {
    return CPP_PROJECTS_GROUP_NAME;
  }

  @Override
  public @Nls @NotNull String getGroupDisplayName() {
    return CPP_PROJECTS_GROUP_NAME;
  }

  @Override
  public int getGroupOrder() {
    return CLionProjectGenerator.GroupOrders.QT.order;
  }

  @Override
  public String[] getLanguageVersions() {
    // Maps each enum constant to its display string in declaration order, so the offered choices
    // use the same strings as myLanguageVersion.
    return ContainerUtil.map2Array(CMakeRecognizedCPPLanguageStandard.values(), String.class,
      standard -> standard.getDisplayString());
  }

  @Override
  public @Nullable Icon getLogo() {
    return QTCommonIcons.QtCMake;
  }

  @Override
  public @Nullable CMakeProjectSettings createProjectSettings() {
    return new CMakeCPPProjectSettings();
  }

  @Override
  protected CMakeSettingsPanel createSettingsPanel() {
    // Hands the panel this generator, giving it access to the Qt version and prefix-path setters.
    return new CMakeQtSettingsPanel(this);
  }

  @Override
  protected FileTemplate getProjectTemplate(@NotNull FileTemplateManager manager) {
    return manager.getJ2eeTemplate(QtProjectTemplateFactory.CMakeListsTemplateForQtName);
  }

  protected List<String> getRequiredQtLibs() {
    // Builds a new list on every call, so subclasses and callers can change it without touching
    // another call's list.
    return new ArrayList<String>() {{
      add("Core");
    }};
  }

  protected @NotNull Map<String, Object> getAdditionalProperties() {
    return new HashMap<String, Object>() {{
      put(QtProjectTemplateFactory.QT_VERSION, getQtVersion());
      put(QtProjectTemplateFactory.REQUIRED_LIBS, getRequiredQtLibs());
      // Turns backslashes into forward slashes for CMake, e.g. C:\Qt\lib\cmake becomes
      // C:/Qt/lib/cmake.
      put(QtProjectTemplateFactory.QT_PATH, PathUtil.toSystemIndependentName(getQtCMakePrefixPath()));
    }};
  }

  public int getQtVersion() {
    return myQtVersion;
  }

  public void setQtVersion(int qtVersion) {
    myQtVersion = qtVersion;
  }

  public String getQtCMakePrefixPath() {
    return myQtCMakePrefixPath;
  }

  public void setQtCMakePrefixPath(String qtCMakePrefixPath) {
    myQtCMakePrefixPath = qtCMakePrefixPath;
  }
}
