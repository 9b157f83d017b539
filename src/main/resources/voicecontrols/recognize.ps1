# Windows speech recognition for Voice Controls, run by WindowsSpeechRecognizer: recognises only the
# phrases in the file -Phrases (one a line), from the default input device or, with -Stdin, from
# 16 kHz 16-bit mono sound on standard input. Prints "#ready" once listening, then each recognised
# phrase on its own line.
param([string]$Phrases, [switch]$Stdin)
$ErrorActionPreference = 'Stop'
Add-Type -AssemblyName System.Speech
$engine = New-Object System.Speech.Recognition.SpeechRecognitionEngine
$choices = New-Object System.Speech.Recognition.Choices
foreach ($phrase in [System.IO.File]::ReadAllLines($Phrases)) {
    if ($phrase) { $choices.Add($phrase) }
}
$engine.LoadGrammar((New-Object System.Speech.Recognition.Grammar (New-Object System.Speech.Recognition.GrammarBuilder $choices)))
if ($Stdin) {
    $format = New-Object System.Speech.AudioFormat.SpeechAudioFormatInfo 16000, ([System.Speech.AudioFormat.AudioBitsPerSample]::Sixteen), ([System.Speech.AudioFormat.AudioChannel]::Mono)
    $engine.SetInputToAudioStream([Console]::OpenStandardInput(), $format)
} else {
    $engine.SetInputToDefaultAudioDevice()
}
[Console]::Out.WriteLine('#ready')
[Console]::Out.Flush()
while ($true) {
    $result = $engine.Recognize()
    if ($result) {
        [Console]::Out.WriteLine($result.Text)
        [Console]::Out.Flush()
    }
}
