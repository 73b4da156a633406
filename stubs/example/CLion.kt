// The example: plays CLion's part, and no more. It reads META-INF/plugin.xml, creates the classes
// registered there as CLion does, and drives them. Commands:
//   templates | file-type FILE... | new-project "GENERATOR NAME" DIR | open DIR [PROFILE...]
package example

import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.ide.highlighter.XmlLikeFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.qt.common.settings.QtSettings
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CMakeProjectGenerator
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess

private val pluginXml by lazy {
  DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Project::class.java.getResourceAsStream("/META-INF/plugin.xml"))
}

/** The plugin.xml entries with this tag. */
fun registered(tag: String): List<Element> = pluginXml.getElementsByTagName(tag).let { nodes -> (0 until nodes.length).map { nodes.item(it) as Element } }

/** Creates a registered class as CLion does: through its no-argument constructor, private or not. */
@Suppress("UNCHECKED_CAST")
fun <T> instantiate(className: String): T =
  Class.forName(className).getDeclaredConstructor().apply { isAccessible = true }.newInstance() as T

/**
 * This stub matches a file type only by the last dot-separated part of the name against the
 * semicolon-separated "extensions" attribute, while IntelliJ's fileType extension point also
 * matches by the fileNames and patterns attributes.
 */
fun fileTypeOf(fileName: String): XmlLikeFileType? =
  registered("fileType").firstOrNull { fileName.substringAfterLast('.') in it.getAttribute("extensions").split(';') }
    ?.let { instantiate(it.getAttribute("implementationClass")) }

/** The registered project generators in the wizard's order: group, order, name. */
fun generators(): List<CMakeProjectGenerator> = registered("directoryProjectGenerator")
  .map { instantiate<CMakeProjectGenerator>(it.getAttribute("implementation")) }
  .sortedWith(compareBy({ it.getGroupName() }, { it.getGroupOrder() }, { it.getName() }))

/** Opens [dir]: runs the startup activities, loads [profiles] and waits for the work they start. */
fun openProject(dir: Path, profiles: List<String>): Project {
  val project = Project(dir)
  // Each registered startup activity here runs to completion in plugin.xml order, blocking before
  // the workspace loads, whereas the IDE starts ProjectActivity instances asynchronously after the
  // project has opened.
  runBlocking { registered("postStartupActivity").forEach { instantiate<ProjectActivity>(it.getAttribute("implementation")).execute(project) } }
  CMakeWorkspace.getInstance(project).load(profiles)
  project.awaitBackgroundWork()
  return project
}

fun main(args: Array<String>) {
  when (args.firstOrNull()) {
    "templates" -> for (element in registered("fileTemplateGroup")) {
      val group = instantiate<FileTemplateGroupDescriptorFactory>(element.getAttribute("implementation")).getFileTemplatesDescriptor()
      println(group.title)
      for (template in group.templates) {
        println("  ${template.displayName} (${template.fileName}):")
        println(FileTemplateManager.getInstance().getJ2eeTemplate(template.fileName).text.prependIndent("    "))
      }
    }
    "file-type" -> for (fileName in args.drop(1)) {
      val type = fileTypeOf(fileName)
      println(if (type == null) "$fileName: no file type of this plug-in"
              else "$fileName: ${type.getName()}, ${type.getDisplayName()}, ${type.getDescription()}, language ${type.language.id}")
    }
    "new-project" -> {
      val generator = generators().firstOrNull { it.getName() == args[1] }
      if (generator == null) {
        println("No generator \"${args[1]}\"; registered:")
        generators().forEach { println("  ${it.getGroupDisplayName()} ${it.getGroupOrder()}: ${it.getName()}") }
      }
      else {
        var ok = false
        SwingUtilities.invokeAndWait {
          ok = JOptionPane.showConfirmDialog(null, generator.getSettingsPanel(), generator.getName(), JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION
        }
        if (!ok) println("Cancelled: nothing written")
        else generator.generateProject(VirtualFile(Files.createDirectories(Path.of(args[2]))), generator.createProjectSettings())
          .forEach { println("wrote ${it.path}") }
      }
    }
    "open" -> {
      val profiles = args.drop(2).ifEmpty { listOf("Debug") }
      val project = openProject(Path.of(args[1]), profiles)
      val settings = QtSettings.getInstance(project)
      for (profile in profiles) {
        CMakeAppRunConfiguration.selectBuildProfile(project, profile)
        project.awaitBackgroundWork()
        println("selected $profile: current profile \"${settings.currentProfileName}\", QML path ${settings.currentQmlPath}, bin path ${settings.currentBinPath}")
      }
      println("Qt profiles: ${settings.profilesList}")
    }
    else -> println("usage: templates | file-type FILE... | new-project \"GENERATOR NAME\" DIR | open DIR [PROFILE...]")
  }
  exitProcess(0)
}
