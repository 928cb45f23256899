/*
 * Base for formation file parsers: load opens a file, hands a BufferedReader to the subclass's
 * readFormations, and turns number-parsing and I/O failures into ValraVioInitialisationException.
 * The helpers readNextLine and readControlLine let subclasses read meaningful lines in sequence
 * while skipping comments and blanks.
 */
package valravio.system.tactics.position.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import valravio.system.ValraVioInitialisationException;
import valravio.system.tactics.position.Formation;
import valravio.system.tactics.role.Roles;

public abstract class FormationReader {

	public List<Formation> load(File formation_file, Roles roles) throws ValraVioInitialisationException {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(formation_file));
			List<Formation> formations = readFormations(reader, roles);
			reader.close();
			return formations;
		}
		catch (NumberFormatException exc) {
			throw new ValraVioInitialisationException(exc.getMessage());
		}
		catch (IOException exc) {
			throw new ValraVioInitialisationException(exc.getMessage());
		}
	}

	protected abstract List<Formation> readFormations(BufferedReader reader, Roles roles) throws IOException, ValraVioInitialisationException;

	protected String readNextLine(BufferedReader reader) throws IOException, ValraVioInitialisationException {
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			// Lines are trimmed first, so indented comments starting with # or -- and
			// whitespace-only lines are also skipped.
			if (line.startsWith("#") || line.startsWith("--") || line.length() == 0) continue;
			return line;
		}
		// Running out of lines before a meaningful one is always an error, so callers never
		// receive null.
		throw new ValraVioInitialisationException("Unexpected end of file.");
	}

	protected void readControlLine(BufferedReader reader, String control_line) throws IOException, ValraVioInitialisationException {
		String current_line = readNextLine(reader);
		// Comparison is exact on the trimmed line, so "Begin  Roles" with two spaces does not
		// match.
		if (! current_line.equals(control_line)) {
			throw new ValraVioInitialisationException("Unexpected '%s' (expected '%s').", current_line, control_line);
		}
	}

}
