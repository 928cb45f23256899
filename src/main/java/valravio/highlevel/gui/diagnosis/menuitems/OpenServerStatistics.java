package valravio.highlevel.gui.diagnosis.menuitems;

import valravio.highlevel.gui.diagnosis.DiagnosisWindow;

/**
 * A menu entry that opens the server statistics of a match, generated from its server and command
 * logs, as OpenStatistics does.
 */
public class OpenServerStatistics
    extends OpenStatistics
{
    private static final long serialVersionUID = -1187439962365580217L;

    public OpenServerStatistics(DiagnosisWindow                         diagnosis_window,
                                OpenDiagnosisElement.EntryFetchStrategy entry_fetch_strategy)
    {
        // Only the label differs. The required logs and the frame that opens come from
        // OpenStatistics.
        super(diagnosis_window, entry_fetch_strategy, DiagnosisWindow.SERVER_STATISTICS);
    }
}
