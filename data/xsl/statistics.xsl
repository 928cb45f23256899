<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders the statistics XML written by StatisticsMain as HTML: one heading per statistic
     group, and per section a table with the headers as columns and one row per entry. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/statistics">
    <html>
      <head><title><xsl:value-of select="@title"/></title></head>
      <body>
        <h1><xsl:value-of select="@title"/></h1>
        <xsl:apply-templates select="statistic"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="statistic">
    <h2><xsl:value-of select="@class"/></h2>
    <xsl:apply-templates select="section"/>
  </xsl:template>

  <xsl:template match="section">
    <h3><xsl:value-of select="@name"/></h3>
    <table border="1">
      <xsl:if test="headers">
        <tr>
          <th/>
          <xsl:for-each select="headers/header"><th><xsl:value-of select="@title"/></th></xsl:for-each>
        </tr>
      </xsl:if>
      <xsl:for-each select="entry">
        <tr>
          <th><xsl:value-of select="@name"/></th>
          <xsl:for-each select="data"><td><xsl:value-of select="."/></td></xsl:for-each>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
