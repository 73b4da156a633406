/*
 * Describes .qrc files as an XML-like file type, so they are parsed with the XML language and
 * shown with their own icon and bundle-localized description and display name.
 */
package com.intellij.qt.common

import com.intellij.ide.highlighter.XmlLikeFileType
import com.intellij.lang.xml.XMLLanguage
import javax.swing.Icon

internal class QrcFileType private constructor() : XmlLikeFileType(XMLLanguage.INSTANCE) {
    /**
     * The internal name and the default extension share the same "qrc" string.
     */
    override fun getName(): String = "qrc"

    override fun getDescription(): String = QtBundle.message("filetype.qrc.description")

    override fun getDisplayName(): String = QtBundle.message("filetype.qrc.display.name")

    override fun getDefaultExtension(): String = "qrc"

    override fun getIcon(): Icon = QTCommonIcons.Qrc

    override fun isSecondary(): Boolean = true
}
