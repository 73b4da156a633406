/*
 * Generates a console Qt project. It keeps the parent's Core-only library list and CMake template,
 * and writes a single main.cpp that creates a QCoreApplication, prints a greeting through qDebug
 * and enters the event loop.
 */
package com.intellij.qt.clion.cmake.projectWizard.generators;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.qt.common.QtBundle;

import java.io.IOException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CMakeQtCoreProjectGenerator extends CMakeAbstractQtProjectGenerator {
  @Override
  protected VirtualFile @NotNull [] createSourceFiles(@NotNull String moduleName, @NotNull VirtualFile workspace) throws IOException {
    return new VirtualFile[]{
      createProjectFileWithContent(workspace, "main.cpp", getContent())
    };
  }

  @Override
  @Nls
  public @NotNull String getName() {
    // The wizard label comes from the Qt resource bundle rather than a literal.
    return QtBundle.message("cmake.qt.core.project.generator");
  }

  private static @NotNull String getContent() {
    return "#include <QCoreApplication>\n" +
           "#include <QDebug>\n\n" +
           "int main(int argc, char* argv[]) {\n" +
           "    QCoreApplication a(argc, argv);\n" +
           "    qDebug() << \"Hello World\";\n" +
           "    return QCoreApplication::exec();\n" +
           "}\n";
  }
}
