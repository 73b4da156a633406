/*
 * Generates a Qt Widgets application. It widens the library list to Core, Gui and Widgets for the
 * CMake template, and writes one main.cpp that shows a 200 by 100 push button before entering the
 * event loop.
 */
package com.intellij.qt.clion.cmake.projectWizard.generators;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.qt.common.QtBundle;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CLionProjectGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CMakeQtWidgetsProjectGenerator extends CMakeAbstractQtProjectGenerator {
  @Override
  protected List<String> getRequiredQtLibs() {
    return new ArrayList<String>() {{
      add("Core");
      add("Gui");
      add("Widgets");
    }};
  }

  @Override
  protected VirtualFile @NotNull [] createSourceFiles(@NotNull String moduleName, @NotNull VirtualFile workspace) throws IOException {
    return new VirtualFile[]{
      createProjectFileWithContent(workspace, "main.cpp", getContent())
    };
  }

  @Override
  @Nls
  public @NotNull String getName() {
    return QtBundle.message("cmake.qt.widgets.project.generator");
  }

  @Override
  public int getGroupOrder() {
    // One past the Core generator's value, giving this entry its own distinct position in the Qt
    // group.
    return CLionProjectGenerator.GroupOrders.QT.order + 1;
  }

  private static @NotNull String getContent() {
    return "#include <QApplication>\n" +
           "#include <QPushButton>\n\n" +
           "int main(int argc, char* argv[]) {\n" +
           "    QApplication a(argc, argv);\n" +
           "    QPushButton button(\"Hello world!\", nullptr);\n" +
           "    button.resize(200, 100);\n" +
           "    button.show();\n" +
           "    return QApplication::exec();\n" +
           "}\n";
  }
}
